package com.github.aldano.androidlib.core

import java.io.Serializable

/**
 * Marks a type whose instances are written with Java serialization, so its class and member names
 * must survive shrinking unchanged.
 */
interface R8Serializable:Serializable
