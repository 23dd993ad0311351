/*
 * Declares the class Api with no body, members or constructor parameters.
 */
package com.selmevel.wesmart.retrofit

class Api
