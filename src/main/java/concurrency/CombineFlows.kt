package concurrency

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * True while every one of [flows] last gave true; emits once each has given a value.
 */
fun combineFlows(vararg flows:Flow<Boolean>):Flow<Boolean> = combine(*flows) {values -> values.all {it}}
