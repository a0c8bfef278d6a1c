package ru.dorlabex.logsender.usecase

class SendLogsDisplayUseCase
