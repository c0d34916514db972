/*
 * Turns console lines that match the localized request-error message into clickable file links.
 * parse delegates to getErrorInformation. That method runs a regex against the line under a time
 * limit and converts the captured one-based line and column to zero-based positions. The link
 * covers the whole "path:line:column" text.
 */
package com.intellij.ws.http.request.run.console

import com.intellij.execution.filters.AbstractFileHyperlinkFilter
import com.intellij.execution.filters.FileHyperlinkRawData
import com.intellij.openapi.components.ServiceManager
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.StringUtil
import com.intellij.ws.rest.client.RestClientBundle
import java.util.regex.Pattern

class HttpRequestErrorFileFilter(project: Project) : AbstractFileHyperlinkFilter(project, BASE_DIR) {
    companion object {
        private const val REG_EXP_TIMEOUT = 100L
        /**
         * Indexes follow the order of opening parentheses: description, then position, path, drive
         * prefix (4, unread), line and column.
         */
        private const val MESSAGE_GROUP = 1
        private const val POSITION_GROUP = 2
        private const val PATH_GROUP = 3
        private const val LINE_GROUP = 5
        private const val COLUMN_GROUP = 6
        private var BASE_DIR: String? = null

        @JvmStatic
        fun getInstance(project: Project): HttpRequestErrorFileFilter =
            ServiceManager.getService(project, HttpRequestErrorFileFilter::class.java)

        // Embeds the description and "path:line:column" groups into the localized error message template
        private fun createPattern(): Pattern {
            val descriptionPattern = "(.+)"
            // The optional drive prefix lets a path such as C:\a.http keep its colon, and $
            // requires the location to end the line.
            val pathPattern = Pattern.compile("""(((\w:)?[^:]+):(\d+):(\d+))$""")
            return Pattern.compile(RestClientBundle.message("http.client.request.error.message.begin", descriptionPattern, pathPattern))
        }
    }

    private val messagePattern: Pattern = createPattern()

    override fun parse(line: String): List<FileHyperlinkRawData> =
        listOfNotNull(getErrorInformation(line)?.position)

    fun getErrorInformation(line: String): ErrorInformation? {
        // Matching is time-limited; a cancelled match is treated as no match
        val matchResult = try {
            // The bombed sequence throws ProcessCanceledException once 100 ms pass, which stops
            // runaway backtracking on long lines.
            val matcher = messagePattern.matcher(StringUtil.newBombedCharSequence(line, REG_EXP_TIMEOUT))
            if (!matcher.find())
                return null
            matcher.toMatchResult()
        } catch (e: ProcessCanceledException) {
            return null
        }

        if (matchResult.group(POSITION_GROUP) == null)
            return null

        val pathBegin = matchResult.start(POSITION_GROUP)
        val pathEnd = matchResult.end(POSITION_GROUP)
        val path = matchResult.group(PATH_GROUP)
        // For "a.http:3:7", line becomes 2 and column 6; a number too large for Int gives null and
        // the whole match is dropped.
        val linePosition = matchResult.group(LINE_GROUP)?.toIntOrNull()?.minus(1)
        val columnPosition = matchResult.group(COLUMN_GROUP)?.toIntOrNull()?.minus(1)
        val message = matchResult.group(MESSAGE_GROUP)

        return if (path != null && linePosition != null && columnPosition != null && message != null)
            ErrorInformation(FileHyperlinkRawData(path, linePosition, columnPosition, pathBegin, pathEnd), message)
        else null
    }

    /**
     * Pairs the link data with the error text that precedes the location.
     */
    data class ErrorInformation(
        val position: FileHyperlinkRawData,
        val message: String
    )
}
