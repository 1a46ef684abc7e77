/*
 * View contract adding nothing beyond IView's data-loading success and failure callbacks.
 */
package com.quadelio.study.view

interface LeetView : IView
