package kr.co.solvatia.dev.a_library.AD_Views.floatingbutton;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import kr.co.solvatia.dev.a_library.CommServiceStub;
import kr.co.solvatia.dev.a_library.data.ActionData;
import kr.co.solvatia.dev.a_library.type.AdType;

/**
 * class to connect between drawer service and communication service
 */
final class DrawerServiceConnection implements ServiceConnection {

	/**
	 * FloatingADDrawerService Class instant
	 */
	private FloatingADDrawerService drawerService;

	/**
	 * @param serviceInstance
	 *            FloatingADDrawerService Class instant
	 */
	DrawerServiceConnection(FloatingADDrawerService serviceInstance) {
		this.drawerService = serviceInstance;
	}

	/**
	 * Called to connect service to service commService using IBinder
	 */
	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		// The callback is registered before the request, so the response to action 41 for
		// FLOATING_AD reaches it.
		drawerService.commService = CommServiceStub.asInterface(service);
		
		try {
			drawerService.commService.registerCallBack(drawerService.commListener); // registerCallback()
			// Request action event to communication servie
			try {
				ActionData actionData;
				if (drawerService.commService != null) {
					actionData = new ActionData(41, AdType.FLOATING_AD);
					drawerService.commService.request(actionData);
				} else {
					FloatingADDrawerService.logMessage();
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			
		} catch (RemoteException e) {
			// If registration fails, the ad list request is never sent.
			FloatingADDrawerService.logMessage();
		}
	}

	/**
	 * Called when a connection to the Service has been lost
	 */
	@Override
	public final void onServiceDisconnected(ComponentName name) {
		FloatingADDrawerService.logMessage();
		// Cleared so code that checks commService for null stops sending requests after the
		// connection is lost.
		drawerService.commService = null;
	}

}
