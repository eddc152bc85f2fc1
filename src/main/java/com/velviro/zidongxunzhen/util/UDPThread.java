/*
 * A thread that sends a single one-byte UDP datagram to one host on a fixed port, then ends.
 */
package com.velviro.zidongxunzhen.util;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * 向一个地址发送一个 UDP 小包，使该地址进入本机 ARP 表。StartActivity 对网段内的每个地址各开一个。
 */
public class UDPThread extends Thread {
    // NetBIOS 名称服务端口
    public static final int PORT = 137;

    private final String target_ip;

    public UDPThread(String target_ip) {
        this.target_ip = target_ip;
    }

    @Override
    public void run() {
        // 发送失败时线程安静结束，和扫描的其他部分一样
        try (DatagramSocket socket = new DatagramSocket()) {
            byte[] data = new byte[]{0};
            socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(target_ip), PORT));
        } catch (Exception e) {
        }
    }
}
