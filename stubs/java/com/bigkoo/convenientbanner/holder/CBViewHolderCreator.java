// Stand-in for the ConvenientBanner library (bigkoo): creates one Holder per banner page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
