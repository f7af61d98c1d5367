package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.ikev2;

import android.annotation.TargetApi;
import android.net.VpnService;
import android.os.Build;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * Cache class to buffer builder method calls so they can later be applied to a
 * VpnService.Builder.
 */
class BuilderCache {
  private final List<IpSubnet> mAddresses = new ArrayList<IpSubnet>();
  private final List<IpSubnet> mRoutesIPv4 = new ArrayList<IpSubnet>();
  private final List<IpSubnet> mRoutesIPv6 = new ArrayList<IpSubnet>();

  private int mMtu;
  private boolean mIPv4Seen;
  private boolean mIPv6Seen;

  // included subnets, split by address family
  private final IpAddressConfig mIncludedSubnetsv4 = new IpAddressConfig();
  private final IpAddressConfig mIncludedSubnetsv6 = new IpAddressConfig();

  /**
   * This creates an empty cache.
   */
  public BuilderCache() {
    // Splits the subnets from getSubnets(null) by address family. Anything that is neither IPv4
    // nor IPv6 is dropped.
    for (IpSubnet subnet : IpAddressConfig.getSubnets(null)) {
      if (subnet.getAddress() instanceof Inet4Address) {
        mIncludedSubnetsv4.add(subnet);
      } else if (subnet.getAddress() instanceof Inet6Address) {
        mIncludedSubnetsv6.add(subnet);
      }
    }
    // Default MTU until setMtu is called; applyData always applies it.
    mMtu = 1500;
  }

  private boolean isIPv6(String ip) throws UnknownHostException {
    // An unparseable string throws UnknownHostException. Callers log it and skip the entry.
    InetAddress addr = InetAddress.getByName(ip);
    if (addr instanceof Inet4Address) {
      return false;
    } else if (addr instanceof Inet6Address) {
      return true;
    }
    // An address of neither family counts as IPv4.
    return false;
  }

  /**
   * @see VpnService.Builder#addAddress
   */
  public void addAddress(String address, int prefixLength) {
    try {
      // If IpSubnet throws, the address is not stored and its family is not recorded either.
      mAddresses.add(new IpSubnet(address, prefixLength));
      recordAddressFamily(address);
    } catch (UnknownHostException e) {
      e.printStackTrace();
    }
  }

  /**
   * @see VpnService.Builder#addRoute
   */
  public void addRoute(String address, int prefixLength) {
    try {
      if (isIPv6(address)) {
        mRoutesIPv6.add(new IpSubnet(address, prefixLength));
      } else {
        mRoutesIPv4.add(new IpSubnet(address, prefixLength));
      }
    } catch (UnknownHostException e) {
      e.printStackTrace();
    }
  }

  /**
   * Applies the cached builder data to a builder instance.
   *
   * @param builder builder instance to set data to
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public void applyData(VpnService.Builder builder) {
    for (IpSubnet subnet : mAddresses) {
      builder.addAddress(subnet.getAddress(), subnet.getPrefixLength().intValue());
    }
    for (IpSubnet subnet : mRoutesIPv4) {
      builder.addRoute(subnet.getAddress(), subnet.getPrefixLength().intValue());
    }
    if (mIPv4Seen && mRoutesIPv4.isEmpty()) {
		builder.addRoute("0.0.0.0", 0);
	}
    for (IpSubnet subnet : mRoutesIPv6) {
      builder.addRoute(subnet.getAddress(), subnet.getPrefixLength().intValue());
    }
    if (mIPv6Seen && mRoutesIPv6.isEmpty()) {
  		/* IPv6 default route */
  		builder.addRoute("::", 0);
    }
    // the MTU is always set
    builder.setMtu(mMtu);
  }

  public int getMtu() {
    return mMtu;
  }

  /**
   * Track which address families have been seen so we know which default
   * routes to install.
   */
  public void recordAddressFamily(String ip) {
    try {
      if (isIPv6(ip)) {
        mIPv6Seen = true;
      } else {
        mIPv4Seen = true;
      }
    } catch (UnknownHostException e) {
      e.printStackTrace();
    }
  }

  public void setMtu(int mtu) {
    mMtu = mtu;
  }
}
