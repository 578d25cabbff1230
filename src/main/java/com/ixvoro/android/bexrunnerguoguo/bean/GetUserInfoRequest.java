/*
 * Jackson-serializable request body holding a single public userid.
 */
package com.ixvoro.android.bexrunnerguoguo.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

@JsonAutoDetect
public class GetUserInfoRequest {
    public String userid;
}
