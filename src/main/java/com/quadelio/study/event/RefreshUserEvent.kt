/*
 * Event type with no fields, used only as a signal.
 */
package com.quadelio.study.event

class RefreshUserEvent
