/*
 * A Runnable whose run does nothing; RollingADView constructs one and discards it.
 */
package kr.co.solvatia.dev.a_library.AD_Views.banner;

final class EmptyRunnable implements Runnable {
    @Override
    public final void run() {}
}
