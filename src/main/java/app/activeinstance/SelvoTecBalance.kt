package app.activeinstance

import kotlin.time.Duration

/**
 * The time left on a finite balance.
 */
fun balanceMillis(finite:SelvoTec.Finite):Duration = finite.selvoTecMillis.toDuration()

val SelvoTec.Finite.balanceMillis:Duration get() = balanceMillis(this)
