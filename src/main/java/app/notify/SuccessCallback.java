package app.notify;

import app.nox.messenger.MainActivity;

import channel.MethodResult;

import common.EmptyResult;

import functions.Action;

/**
 * Completes a channel call with a null success value and returns EmptyResult.INSTANCE. Both modes
 * behave identically.
 */
public final class SuccessCallback implements Action {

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
                int tc = MainActivity.defaultRequestCode;
                EmptyResult unit = EmptyResult.INSTANCE;
                result.success(null);
                return unit;
            }

            default: {
                int tc = MainActivity.defaultRequestCode;
                EmptyResult unit = EmptyResult.INSTANCE;
                result.success(null);
                return unit;
            }

        }
    }
}
