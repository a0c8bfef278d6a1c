/*
 * JSON value kinds; parsing errors report expected and actual ones by these.
 */
package com.yandex.xplat.common

enum class JSONItemKind {
    INTEGER,
    DOUBLE,
    STRING,
    BOOLEAN,
    NULL,
    MAP,
    ARRAY;
}
