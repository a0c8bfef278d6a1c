package ru.tordalia.lanrano.ui.home

interface HomeActionHandler
