/*
 * Appends billing log entries as HTML paragraphs to one file per day under Downloads/logs on
 * external storage, and does nothing when isEnabled is false. Both log overloads check the flag,
 * then pass a single string to logOnFile. logOnFile builds the path, adds a timestamp, escapes the
 * entry and writes it.
 */
package com.drabeza.blockbuilder.billing.logger.adapter

import android.os.Environment
import android.text.TextUtils
import android.util.Log

import com.drabeza.blockbuilder.billing.logger.BillingLogger

import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class LocalFileBillingLoggerAdapter(private val isEnabled : Boolean) : BillingLogger.Adapter {
    override fun log(tag: String, message: String) {
        if(!isEnabled){
            return
        }
        logOnFile(tag, message)
    }

    override fun log(tag: String, message: String, exception: Throwable) {
        if (!isEnabled) {
            return
        }

        // The exception is flattened into the text as its simple class name and message, so no
        // stack trace reaches the file.
        val updatedMessage = message + "; EXCEPTION CLASS NAME=" + exception.javaClass.simpleName + "; EXCEPTION MESSAGE = " + exception.message
        logOnFile(tag, updatedMessage)
    }

    private fun logOnFile(tag: String, message: String) {
        try {
            val publicDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "logs")
            if (!publicDir.exists()) {
                publicDir.mkdir()
            }
            // The file is named by the current day in dd-MM-yyyy form, so all entries from one day
            // append to the same .html file.
            val currentDate = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(Date())
            val currentTime = SimpleDateFormat("E MMM dd yyyy 'at' hh:mm:ss:SSS aaa", Locale.getDefault()).format(Date())
            val fileName = "$currentDate.html"
            val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "logs" + File.separator + fileName)
            // createNewFile leaves an existing file untouched. The stream opens in append mode,
            // and use closes it after the write.
            file.createNewFile()
            if (file.exists()) {
                val fileOutputStream = FileOutputStream(file, true)
                val text = "<p style=\"background:lightgray;\"><strong style=\"background:lightblue;\">&nbsp&nbsp" + TextUtils.htmlEncode(currentTime) + " :" + "&nbsp&nbsp</strong>" + "&nbsp&nbsp" + TextUtils.htmlEncode(message) + "</p>"
                fileOutputStream.use { it.write(text.toByteArray()) }
            }
        } catch (e: Exception) {
            // Any exception from building the path or writing is only reported to Logcat, never
            // rethrown to the caller.
            Log.e(tag, "Error while logging into file : " + e)
        }
    }

    companion object {

        const val FOLDER_NAME = "logs"

    }

}
