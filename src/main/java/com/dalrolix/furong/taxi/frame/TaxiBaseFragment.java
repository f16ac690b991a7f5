/*
 * Abstract fragment base whose subclasses must handle protocol requests, protocol responses and
 * connection-state changes, each returning a boolean. It also offers a dp-to-pixel conversion for
 * layout code.
 */
package com.dalrolix.furong.taxi.frame;

import android.content.res.Resources;

import com.dalrolix.furong.base.BaseFragment;
import com.dalrolix.tcp.protocol.nano.Req;
import com.dalrolix.tcp.protocol.nano.Resp;

public abstract class TaxiBaseFragment extends BaseFragment
{
	public abstract boolean handleRequest(Req.Request request);

	public abstract boolean handleResponse(Resp.Response response);

	public abstract boolean onStateChanged(boolean connected);

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
	}

	public int dpToPx(float dp)
	{
		Resources r = getActivity().getResources();
		// Adding 0.5 before truncating rounds to the nearest pixel. With density 2.0 and 10.3 dp,
		// 20.6 + 0.5 = 21.1, giving 21. getActivity() must be non-null here, so call this only
		// while the fragment is attached.
		return (int) (r.getDisplayMetrics().density * dp + 0.5f);
	}

}
