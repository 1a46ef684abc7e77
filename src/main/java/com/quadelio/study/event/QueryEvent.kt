/*
 * Carries a single mutable search query string as an event object.
 */
package com.quadelio.study.event

class QueryEvent(var query: String)
