/*
 * Declares the remote-control lookup calls: device registration, device types, brands by type,
 * several ways to match remotes, and details for one remote by its ID.
 */
package com.calvirio.sdk.ir;

import com.calvirio.sdk.ir.model.BrandResult;
import com.calvirio.sdk.ir.model.DeviceTypeResult;
import com.calvirio.sdk.ir.model.MatchRemoteControlResult;
import com.calvirio.sdk.ir.model.RemoteControl;

public interface YkanIRInterface {

	public String registerDevice();

	public DeviceTypeResult getDeviceType();

	public BrandResult getBrandsByType(int t);

	public MatchRemoteControlResult getRemoteMatched(int bid, int t, int p, int zip);

	/**
	 * Same parameters as getRemoteMatched, and the same result type.
	 */
	public MatchRemoteControlResult getRemoteMatched4(int bid, int t, int p, int zip);

	public RemoteControl getRemoteDetails(String rcID, int zip);

	public MatchRemoteControlResult getFastMatched(int bid, int t, String rais, int zip);
}
