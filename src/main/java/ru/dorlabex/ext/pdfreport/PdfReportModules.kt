/*
 * Exposes an empty module list, so including it registers nothing.
 */
package ru.dorlabex.ext.pdfreport

import org.koin.core.module.Module

val pdfReportModules: List<Module> = listOf()
