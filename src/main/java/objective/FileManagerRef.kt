package objective

import v9.E_2
import repository.FileManagerRepository

/**
 * Subclass of E_2 whose only addition is the FileManagerRepository type argument.
 */
internal class FileManagerRef : E_2<FileManagerRepository>()
