/*
 * Defines a three-state outcome: success, error, or a result that comes with an error. map changes
 * only the result and mapError only the error, and each leaves the other side as it is. flatMap
 * chains steps and passes an Error on without calling the mapper. The unwrap helpers pull out one
 * side, and includePartial decides whether a PartialSuccess counts. The Iterable helpers gather
 * results or errors from many outcomes.
 */
package com.intellij.ws.actions.generation

sealed class PartialResult<out TResult, out TError> {
  data class Success<T>(val result: T): PartialResult<T, Nothing>() {
    override fun <R> map(mapper: (T) -> R): PartialResult<R, Nothing> {
      return Success(mapper(result))
    }
    override fun <R> mapError(mapper: (Nothing) -> R): PartialResult<T, R> {
      // A Success has no error, so it is returned unchanged; Nothing and covariance make it fit
      // the new error type.
      return this
    }
  }

  data class PartialSuccess<TResult, TError>(val result: TResult, val error: TError) : PartialResult<TResult, TError>() {
    override fun <R> map(mapper: (TResult) -> R): PartialResult<R, TError> {
      return PartialSuccess(mapper(result), error)
    }
    override fun<R> mapError(mapper: (TError) -> R): PartialResult<TResult, R> {
      return PartialSuccess(result, mapper(error))
    }
  }

  data class Error<T>(val error: T): PartialResult<Nothing, T>() {
    override fun <R> map(mapper: (Nothing) -> R): PartialResult<R, T> {
      // An Error holds no result, so it is returned unchanged as any result type.
      return this
    }

    override fun <R> mapError(mapper: (T) -> R): PartialResult<Nothing, R> {
      return Error(mapper(error))
    }
  }

  abstract fun <R> map(mapper: (TResult) -> R): PartialResult<R, TError>
  abstract fun<R> mapError(mapper: (TError) -> R): PartialResult<TResult, R>
}

/**
 * The bound TError : TBaseError lets an Error pass through as the wider error type. For a
 * PartialSuccess, only the mapper's outcome is returned, and its own error is not carried over.
 */
inline fun <TResult, TNewResult, TBaseError, TError : TBaseError> PartialResult<TResult, TError>.flatMap(
  mapper: (TResult) -> PartialResult<TNewResult, TBaseError>
): PartialResult<TNewResult, TBaseError> {
  return when (this) {
    is PartialResult.Success -> mapper(result)
    is PartialResult.PartialSuccess -> mapper(result)
    is PartialResult.Error -> this
  }
}

fun <T> PartialResult<T, *>.unwrap(includePartial: Boolean = true): T? {
  return when (this) {
    is PartialResult.Success -> result
    is PartialResult.PartialSuccess -> {
      if (includePartial) result else null
    }
    is PartialResult.Error -> null
  }
}

fun <T> PartialResult<*, T>.unwrapError(includePartial: Boolean = true): T? {
  return when (this) {
    is PartialResult.Error -> error
    is PartialResult.PartialSuccess -> {
      if (includePartial) error else null
    }
    is PartialResult.Success -> null
  }
}

/**
 * This uses the default includePartial = true, so results from PartialSuccess entries are
 * included.
 */
fun <T> Iterable<PartialResult<T, *>>.unwrapSuccess(): List<T> {
  return mapNotNull { it.unwrap() }
}

fun <T> Iterable<PartialResult<*, T>>.unwrapErrors(): List<T> {
  return mapNotNull { it.unwrapError() }
}

/**
 * A PartialSuccess adds to both lists. For example, inputs [Success(a), PartialSuccess(b, e)] give
 * ([a, b], [e]).
 */
fun <TResult, TError> Iterable<PartialResult<TResult, TError>>.partitionBySuccessAndErrors(): Pair<List<TResult>, List<TError>> {
  val success = ArrayList<TResult>()
  val error = ArrayList<TError>()
  forEach {
    when (it) {
      is PartialResult.Error -> error.add(it.error)
      is PartialResult.Success -> success.add(it.result)
      is PartialResult.PartialSuccess -> {
        error.add(it.error)
        success.add(it.result)
      }
    }
  }
  return success to error
}
