/*
 * Holds a user's name and email as mutable, non-null strings.
 */
package com.quadelio.study.models

class UserModel(var name: String, var email: String)
