// Stands in for Digital Turbine Ignite's service interface (not served): a bound-service type only
package com.digitalturbine.ignite.cl.aidl;

public interface IIgniteServiceAPI extends android.os.IInterface {
}
