package com.example

import android.content.Context
import android.widget.ArrayAdapter

/** The car models a report's VIN may stand for, to choose from. */
class VinPdfItemsAdapter(context: Context) : ArrayAdapter<String>(context, android.R.layout.simple_list_item_1)
