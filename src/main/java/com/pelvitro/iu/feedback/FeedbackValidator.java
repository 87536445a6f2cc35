/*
 * Checks a Feedback's fields in a fixed order and reports only the first problem found, or
 * success. The RxJava transformers reuse that check to split a stream of feedback into one stream
 * per failure kind, or to pass on only valid items. Each transformer calls validate again for
 * every item it sees, so they share no state and can be applied in any order or combination.
 */
package com.pelvitro.iu.feedback;

import com.pelvitro.iu.helpers.MatcherHelper;
import com.pelvitro.iu.model.Feedback;
import com.google.common.base.Strings;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;

public class FeedbackValidator {

    public enum ValidationResult {
        FULL_NAME_EMPTY, EMAIL_EMPTY, EMAIL_INCORRECT, MESSAGE_EMPTY, VALIDATION_SUCCESS
    }

    @Inject
    FeedbackValidator() {
    }

    /**
     * Checks run name, email presence, email format, then message, and the first failure wins; for
     * example, a feedback with an empty name and an empty message yields FULL_NAME_EMPTY only.
     * Null and "" are treated alike, but a blank string such as " " counts as filled.
     */
    public ValidationResult validate(Feedback feedback) {
        if (Strings.isNullOrEmpty(feedback.getFullName())) {
            return ValidationResult.FULL_NAME_EMPTY;
        }
        if (Strings.isNullOrEmpty(feedback.getEmail())) {
            return ValidationResult.EMAIL_EMPTY;
        }
        // Reached only with a non-empty email, so the matcher is never given null or "".
        if (!MatcherHelper.isEmailValid(feedback.getEmail())) {
            return ValidationResult.EMAIL_INCORRECT;
        }
        if (Strings.isNullOrEmpty(feedback.getMessage())) {
            return ValidationResult.MESSAGE_EMPTY;
        }
        return ValidationResult.VALIDATION_SUCCESS;
    }

    @Nonnull
    public Observable.Transformer<Feedback, ValidationResult> onlyFullNameEmpty() {
        // Emits a result only when the first failure is the name, so one feedback never appears on
        // two of these failure streams.
        return validationTransformer(new Func1<ValidationResult, Boolean>() {
            @Override
            public Boolean call(@Nonnull ValidationResult validationResult) {
                return validationResult.equals(ValidationResult.FULL_NAME_EMPTY);
            }
        });
    }

    @Nonnull
    public Observable.Transformer<Feedback, ValidationResult> onlyEmailEmpty() {
        return validationTransformer(new Func1<ValidationResult, Boolean>() {
            @Override
            public Boolean call(@Nonnull ValidationResult validationResult) {
                return validationResult.equals(ValidationResult.EMAIL_EMPTY);
            }
        });
    }

    @Nonnull
    public Observable.Transformer<Feedback, ValidationResult> onlyEmailIncorrect() {
        return validationTransformer(new Func1<ValidationResult, Boolean>() {
            @Override
            public Boolean call(@Nonnull ValidationResult validationResult) {
                return validationResult.equals(ValidationResult.EMAIL_INCORRECT);
            }
        });
    }

    @Nonnull
    public Observable.Transformer<Feedback, ValidationResult> onlyMessageEmpty() {
        return validationTransformer(new Func1<ValidationResult, Boolean>() {
            @Override
            public Boolean call(@Nonnull ValidationResult validationResult) {
                return validationResult.equals(ValidationResult.MESSAGE_EMPTY);
            }
        });
    }

    /**
     * Unlike the failure transformers, this keeps the Feedback object itself, so downstream code
     * receives the item it can submit.
     */
    @Nonnull
    public Observable.Transformer<Feedback, Feedback> onlySuccess() {
        return new Observable.Transformer<Feedback, Feedback>() {
            @Override
            public Observable<Feedback> call(Observable<Feedback> feedbackObservable) {
                return feedbackObservable.filter(filterOnlySuccess());
            }
        };
    }

    @Nonnull
    private Func1<Feedback, Boolean> filterOnlySuccess() {
        return new Func1<Feedback, Boolean>() {
            @Override
            public Boolean call(Feedback feedback) {
                return validate(feedback).equals(ValidationResult.VALIDATION_SUCCESS);
            }
        };
    }

    /**
     * Maps each Feedback to its validation result and then keeps only results that the given
     * predicate accepts.
     */
    @Nonnull
    private Observable.Transformer<Feedback, ValidationResult> validationTransformer(final Func1<ValidationResult, Boolean> validationFilter) {
        return new Observable.Transformer<Feedback, ValidationResult>() {
            @Override
            public Observable<ValidationResult> call(Observable<Feedback> feedbackObservable) {
                return feedbackObservable
                        .map(new Func1<Feedback, ValidationResult>() {
                            @Override
                            public ValidationResult call(@Nonnull Feedback feedback) {
                                return validate(feedback);
                            }
                        })
                        .filter(validationFilter);
            }
        };
    }
}
