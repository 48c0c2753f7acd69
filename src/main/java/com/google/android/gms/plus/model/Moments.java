package com.google.android.gms.plus.model;

import com.google.android.gms.common.data.Freezable;

@Deprecated
public interface Moments
  extends Freezable
{
  @Deprecated
  public static abstract interface Activities
    extends Freezable
  {
    @Deprecated
    public static abstract interface Details
      extends Freezable
    {}
    
    @Deprecated
    public static abstract interface Summary
      extends Freezable
    {}
  }
  
  @Deprecated
  public static abstract interface Items
    extends Freezable
  {}
  
  @Deprecated
  public static abstract interface Results
    extends Freezable
  {}
  
  @Deprecated
  public static abstract interface Tags
    extends Freezable
  {}
  
  @Deprecated
  public static abstract interface Targets
    extends Freezable
  {}
  
  @Deprecated
  public static abstract interface Urls
    extends Freezable
  {}
  
  @Deprecated
  public static abstract interface Images
    extends Freezable
  {}
}
