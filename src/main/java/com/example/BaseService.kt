package com.example

import android.app.Service

/** Base of the app's own services. */
abstract class BaseService : Service()
