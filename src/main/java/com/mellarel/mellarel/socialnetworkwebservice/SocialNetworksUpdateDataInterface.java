/*
 * Callback contract for passing one user's social-network details, email through mobile number, as
 * nine strings.
 */
package com.mellarel.mellarel.socialnetworkwebservice;

public interface SocialNetworksUpdateDataInterface {

    void socialNetworksUpdateUserDataInterface(String email,String type,String firstName,String socialNetworkId,
                                               String password,String imeiNo,String tokenId,String strId,String strMobno);

}
