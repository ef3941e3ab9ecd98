/*
 * Meta-data key that Common.initEnvironment reads when no environment is stored.
 */
package com.taldabex.commonlib.api

const val KEY_ENV = "KEY_ENV"
