/*
 * Declares int constants, a service name string and a temp-data directory path for classes in this
 * package only. P calls Environment.getExternalStorageDirectory, so it is computed when the
 * interface is first initialized, while the literal values are inlined at compile time. S and
 * void_ share the value 1.
 */
package com.baidu.location;

import android.os.Environment;

interface a1 {
    int A = 62;
    int B = 91;
    int C = 71;
    int D = 41;
    int E = 81;
    int F = 56;
    int G = 54;
    int H = 301;
    int I = 55;
    int J = 51;
    int K = 53;
    int L = 13;
    int M = 12000;
    int N = 22;
    int O = 65;
    int Q = 207;
    int R = 21;
    int S = 1;
    int T = 61;
    int U = 64;
    int V = 5120;
    int W = 205;
    int X = 11;
    int b = 43;
    int byte_ = 203;
    int c_3 = 26;
    int case_ = 25;
    int char_ = 2;
    int d_3 = 12;
    int e_3 = 14;
    int else_ = 111;
    int f_5 = 202;
    int g_2 = 24;
    int goto_ = 208;
    int h_3 = 204;
    int i = 209;
    int j_2 = 0;
    int k_3 = 42;
    int l_2 = 52;
    int long_ = 92;
    int m = 110;
    int n_2 = 31;
    String o = "baidu_location_service";
    int p_3 = 206;
    int q_2 = 3;
    int r_2 = 101;
    int s_3 = 57;
    int t_3 = 28;
    int u = 23;
    int v_3 = 27;
    int void_ = 1;
    int w = 15;
    int x_2 = 4;
    int y_2 = 63;
    int z_2 = 201;
    String P = Environment.getExternalStorageDirectory().getPath() + "/baidu/tempdata";
}
