package com.drabeza.meditation.vivo.domain.repository

/** The name under which the Application binds the download repository. */
typealias DownloadRepository = app.repository.FileManagerRepository
