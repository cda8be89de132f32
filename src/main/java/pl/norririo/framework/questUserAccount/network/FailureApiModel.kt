/*
 * Body of a rejected request; callers replace missing errors with an empty list.
 */
package pl.norririo.framework.questUserAccount.network

data class FailureApiModel(val message: String?, val errors: List<String>?)
