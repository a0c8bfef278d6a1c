package ru.dorlabex.arch.domain.common.interactors

import android.net.Uri
import java.io.File

/** The Uri of a file the app saved. */
class FilePathInteractor {
    fun getUri(path: String): Uri = Uri.fromFile(File(path))
}
