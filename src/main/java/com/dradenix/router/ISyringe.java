package com.dradenix.router;

/**
 * Injects the intent extras of an activity into its fields; MJRouter.inject looks the
 * implementation up as the activity class name plus "$ParamInjector".
 */
public interface ISyringe {
    void inject(Object target);
}
