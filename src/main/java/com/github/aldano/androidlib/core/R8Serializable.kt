package com.github.aldano.androidlib.core

import java.io.Serializable

/**
 * Marks a type that is stored or passed with Java serialization.
 */
interface R8Serializable:Serializable
