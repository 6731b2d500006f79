/*
 * Gives any Context its LayoutInflater through LayoutInflater.from.
 */
package com.github.aldano.androidlib.core

import android.content.Context
import android.view.LayoutInflater

val Context.layoutInflater:LayoutInflater get() = LayoutInflater.from(this)
