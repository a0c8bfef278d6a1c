/*
 * Turns a regex match into JavaScript: group 1 names the request object and group 2 its send
 * argument; on readyState 4 the response text goes to window.Android.jsMethod as 'js-data'.
 */
package ru.dorlabex.data.ru.websravni

internal object JsRequestScript : (MatchResult) -> CharSequence {
    override fun invoke(result: MatchResult): CharSequence {
        val xhr = result.groupValues[1]
        val data = result.groupValues[2]

        return buildString {
            append("$xhr.onreadystatechange=function(){ if($xhr && 4 === $xhr.readyState){")
            append("window.Android.jsMethod('js-data', JSON.stringify({url:t.url,content:$xhr.responseText}));")
            append("}},")
            append("$xhr.send($data)")
        }
    }
}
