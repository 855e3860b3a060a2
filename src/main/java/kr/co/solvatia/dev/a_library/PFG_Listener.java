/*
 * Popup events sent to an app's listener: the CLOSE_ values are non-negative close reasons, and
 * the negative FAIL_ values are failure reasons passed to onFailure.
 */
package kr.co.solvatia.dev.a_library;

public interface PFG_Listener {
  //////// CLOSE REASON//////////
  int CLOSE_SIMPLE              = 0;
  int CLOSE_CLICK               = 1;
  int CLOSE_EXIT                = 2;

  //////// FAIL REASON//////////
  int FAIL_NO_AD                = -1;
  int FAIL_NO_IMAGE             = -2;
  int FAIL_TIMEOUT              = -3;
  int FAIL_CANCELED             = -4;
  int FAIL_SYSTEM               = -5;

  //////// EVENT//////////
  void onLoad();
  void onShow();
  void onClose();
  void onFailure(int reason);

}
