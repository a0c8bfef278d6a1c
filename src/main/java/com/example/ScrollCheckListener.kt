package com.example

/** Where a scroll view has been scrolled to. */
interface ScrollCheckListener {
    fun onScrollTop()
    fun onScrollMiddle()
    fun onScrollBottom()
}
