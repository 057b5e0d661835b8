/*
 * Robolectric tests of the remote-operation flow. A password dialog guards the command grid, and
 * the grid lists only the commands allowed by a flag string in AppPreferences. Each command is
 * tapped and polled until its success toast, and the history then lists the commands newest first.
 * A failed request shows data_err and hides the progress bar.
 */
package com.calnelix.carbox.carmanager;

import static com.calnelix.carbox.UserDriver.idleFor;
import static com.calnelix.carbox.UserDriver.next;
import static com.calnelix.carbox.UserDriver.open;
import static com.calnelix.carbox.UserDriver.tap;
import static com.calnelix.carbox.UserDriver.type;
import static com.calnelix.carbox.UserDriver.until;
import static com.calnelix.carbox.UserDriver.untilToast;
import static com.calnelix.carbox.UserDriver.withServerOutOfReach;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import com.calnelix.carbox.HistoryActivity;
import com.calnelix.carbox.MainActivity;
import com.calnelix.carbox.R;
import com.calnelix.carbox.config.AppPreferences;
import com.calnelix.carbox.view.DialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemoteOperationTest {

	/**
	 * The five commands in grid order, which is also the order of the flag digits.
	 */
	private static final List<String> ALL = Arrays.asList("远程开锁", "远程关锁", "远程开窗", "远程关窗", "远程开后备箱");

	/**
	 * Reads every grid cell's text through the grid's adapter.
	 */
	private static List<String> grid(RemoteOperationActivity screen) {
		GridView grid = (GridView) screen.findViewById(R.id.gridview);
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < grid.getCount(); i++) {
			items.add(Screens.row(grid, i));
		}
		return items;
	}

	@Test
	public void passwordCheckOpensTheGridOfTheCommandsTheFlagsAllow() throws Exception {
		MainActivity main = CarManagerDriver.home();
		tap(main, R.id.remote_operation);
		DialogActivity check = next(main, DialogActivity.class);
		type(check, R.id.edit_dialog, "1234");
		tap(check, R.id.dialog_btn_confirm);
		// A wrong password leaves the dialog open with an error toast, so the same dialog is tried
		// again.
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		type(check, R.id.edit_dialog, "0000000000");
		tap(check, R.id.dialog_btn_confirm);
		// The demo car's flags allow all five commands.
		assertEquals(ALL, grid(next(check, RemoteOperationActivity.class)));
	}

	@Test
	public void eachCommandIsPolledUntilDoneAndRecordedInTheHistory() throws Exception {
		RemoteOperationActivity screen = Screens.remoteControl(CarManagerDriver.home());
		GridView grid = (GridView) screen.findViewById(R.id.gridview);
		for (int i = 0; i < ALL.size(); i++) {
			// Resetting the toasts keeps an earlier command's success toast from ending this wait.
			ShadowToast.reset();
			grid.performItemClick(grid.getChildAt(i), i, i);
			until(() -> {
				// Each try advances the clock by 3 s, so the status poll keeps running until the
				// command reports success.
				idleFor(3000);
				return ShadowToast.showedToast("操作成功");
			});
		}
		tap(screen, R.id.btn_right);
		HistoryActivity history = next(screen, HistoryActivity.class);
		// The history lists the newest first, so row i holds ALL.get(4 − i): the trunk command
		// sent last is row 0.
		until(() -> Screens.rows(history) >= 5);
		for (int i = 0; i < ALL.size(); i++) {
			String row = Screens.row(Screens.history(history).getRefreshableView(), i);
			assertTrue(row, row.matches("\\d\\d/\\d\\d/\\d\\d \\| \\d\\d:\\d\\d:\\d\\d \\| " + ALL.get(4 - i)));
		}
	}

	@Test
	public void aCommandThatReachesNoServerHidesTheSpinner() throws Exception {
		RemoteOperationActivity screen = Screens.remoteControl(CarManagerDriver.home());
		GridView grid = (GridView) screen.findViewById(R.id.gridview);
		withServerOutOfReach(() -> {
			grid.performItemClick(grid.getChildAt(0), 0, 0);
			// The failure toast is awaited inside the block, while the server is still
			// unreachable.
			untilToast(screen.getString(R.string.data_err));
		});
		assertEquals(View.GONE, screen.findViewById(R.id.progressbar).getVisibility());
	}

	@Test
	public void theFlagDigitsChooseAmongTheFiveCommands() throws Exception {
		MainActivity main = CarManagerDriver.home();
		// The digits count from the right: in 10100 the set digits are the third and fifth from
		// the right, giving 远程开窗 and 远程开后备箱; the two-digit 11 enables only the first two commands.
		AppPreferences.getInstance().setRemoteOperation("10100");
		assertEquals(Arrays.asList("远程开窗", "远程开后备箱"), grid(open(RemoteOperationActivity.class, null)));
		AppPreferences.getInstance().setRemoteOperation("11");
		assertEquals(Arrays.asList("远程开锁", "远程关锁"), grid(open(RemoteOperationActivity.class, null)));
		// With no flag set, the correct password is accepted but the grid is refused with a toast.
		AppPreferences.getInstance().setRemoteOperation("00000");
		tap(main, R.id.remote_operation);
		DialogActivity check = next(main, DialogActivity.class);
		type(check, R.id.edit_dialog, "0000000000");
		tap(check, R.id.dialog_btn_confirm);
		assertEquals("当前车辆不支持远程功能!", ShadowToast.getTextOfLatestToast());
	}
}
