package app.notify;

import channel.MethodResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Completes a channel call with a null success value and returns Unit.INSTANCE. Both modes
 * behave identically.
 */
public final class SuccessCallback implements Function0 {

    public final int mode;
    public final MethodResult result;

    public SuccessCallback(MethodResult result, int mode) {
        this.mode = mode;
        this.result = result;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0: {
                result.success(null);
                return Unit.INSTANCE;
            }

            default: {
                result.success(null);
                return Unit.INSTANCE;
            }

        }
    }
}
