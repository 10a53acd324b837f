/*
 * Delayed retry step for ReceiverWaitingFragment.tryInitFileService that counts the attempt before
 * retrying, so the five-attempt limit is reached.
 */
package app.share.permission;

public class InitRetryTask implements Runnable {

  public final ReceiverWaitingFragment fragment;

  public InitRetryTask(ReceiverWaitingFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    fragment.retryCount++;
    ReceiverWaitingFragment.tryInitFileService(fragment);
  }
}
