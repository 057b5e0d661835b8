/*
 * Keeps listeners through weak references, so registering does not keep a listener alive, and
 * calls each live one when an event is dispatched. Both methods lock the list, prune cleared
 * references and walk from the end, so the newest listener hears first.
 */
package com.calnelix.carbox.request;

import com.calnelix.carbox.log.CarboxLogger;

import java.lang.ref.WeakReference;
import java.util.Vector;

public class EventNotifier {
	private boolean disabled = false;
	private Vector<WeakReference<EventListener>> listeners = new Vector<WeakReference<EventListener>>(2);

	public final void addListener(EventListener listener) {
		synchronized (this.listeners) {
			// Walking backwards lets removeElementAt drop an entry without skipping the next one;
			// a listener already present by identity is not added again.
			for (int i = this.listeners.size() - 1; i >= 0; --i) {
				WeakReference<EventListener> ref = this.listeners
						.elementAt(i);
				EventListener registered = ref.get();
				if (registered == null) {
					this.listeners.removeElementAt(i);
				} else if (registered == listener) {
					CarboxLogger.info("Event listener has been registered! " + listener.getClass().getName());
					return;
				}
			}
			this.listeners.add(new WeakReference<EventListener>(listener));
		}
	}

	public final void dispatchEvent(ResultCode event, BaseRequest request) {
		if (!(this.disabled))
			synchronized (this.listeners) {
				if (this.listeners.size() == 0) {
					CarboxLogger.info("Try to notify Event : " + event
							+ " but no listener!");
					return;
				}
				for (int i = this.listeners.size() - 1; i >= 0; --i) {
					WeakReference<EventListener> ref = this.listeners
							.elementAt(i);
					EventListener registered = ref.get();
					if (registered == null) {
						this.listeners.removeElementAt(i);
					} else {
						CarboxLogger.info("Notify Event : " + event + " -> "
								+ registered.getClass().getName());
						// The listener runs on the dispatching thread while the list lock is held.
						registered.onEvent(event, request);
					}
				}
			}
	}

}
