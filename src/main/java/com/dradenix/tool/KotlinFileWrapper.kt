/*
 * Static helpers over the kotlin.io file extensions for copying, deleting, reading and writing
 * files, with each helper making a single call.
 */
package com.dradenix.tool

import java.io.File
import java.nio.charset.Charset
import kotlin.io.appendText
import kotlin.io.copyRecursively
import kotlin.io.copyTo
import kotlin.io.deleteRecursively
import kotlin.io.readLines
import kotlin.io.writeText

class KotlinFileWrapper{

    companion object{

        @Throws(java.io.IOException::class)
        fun copyFile(src: File, dest: File): File {
            // An existing dest is overwritten and the target file is returned; a missing src makes
            // copyTo throw.
            return src.copyTo(dest, true)
        }

        /**
         * 将源文件的文件夹和文件全部拷贝到目标文件夹中去
         * @param src 文件夹
         * @param dest
         */
        @Throws(java.io.IOException::class)
        fun copyFolder(src: File, dest: File): Boolean {
            // Existing files in dest are overwritten. With no onError handler given,
            // copyRecursively throws on the first error.
            return src.copyRecursively(dest, true)
        }

        /**
         * 删除文件夹里边的所有文件和文件夹
         * @param folder 文件夹
         */
        fun deleteFileInFolder(folder: File): Boolean {
            // deleteRecursively removes the folder itself as well as its contents, and returns
            // false if any entry could not be deleted.
            return folder.deleteRecursively()
        }

        /**
         * 读取文件
         * @param filePath
         * @param charSet "UTF-8"
         */
        fun readFile(filePath: File, charSet: String): List<String> {
            // Charset.forName throws for an unknown or illegal name, and the whole file is read
            // into memory as a list of lines.
            val charset = Charset.forName(charSet)
            return filePath.readLines(charset)
        }

        /**
         * 将内容写入文件
         * @param targetFile 目标文件
         * @param content 内容
         * @param append 是否追加写
         */
        fun writeFile(targetFile: File,content: String,append: Boolean) {
            // appendText adds content after the existing text, while writeText replaces it; both
            // write UTF-8 when no charset is given.
            if(append){
                targetFile.appendText(content)
            }else{
                targetFile.writeText(content)
            }
        }
    }
}
