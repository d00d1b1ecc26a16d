package errors;

import kotlin.NoWhenBranchMatchedException;

/** Thrown where a switch meets a value that none of its branches covers. */
public final class NoMatchingBranchException extends NoWhenBranchMatchedException {
}
