package com.example

/** The older FSSP screen's request state (it only creates it). */
class RequestState
