package com.github.aldano.androidlib.core

/**
 * Marks a type whose implementations are created by reflection from a class name, so they need a
 * public no-argument constructor.
 */
interface R8ReflectiveInstantiation
