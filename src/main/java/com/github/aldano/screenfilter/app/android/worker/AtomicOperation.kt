package com.github.aldano.screenfilter.app.android.worker

import app.db.Transaction

/**
 * The work of a [DatabaseCommand]: it runs inside one database transaction.
 */
typealias AtomicOperation = suspend Transaction.() -> Unit
