/*
 * Orders severities by number; includes(x) passes x when x is at or above this level, so DEBUG(3)
 * passes ERROR(6).
 */
package com.drabeza.blockbuilder.core.logger

enum class LogLevel(private val level: Int) {
    VERBOSE(2),
    DEBUG(3),
    INFO(4),
    WARN(5),
    ERROR(6),
    NONE(1000);

    fun includes(logLevel: LogLevel) = level <= logLevel.level
}
