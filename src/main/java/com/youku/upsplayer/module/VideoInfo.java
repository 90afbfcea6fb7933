package com.youku.upsplayer.module;

/** The video service's answer for one video: its parts, each null when the answer lacks it. */
public class VideoInfo {
    private Controller controller;
    private Video video;
    private Subtitle[] subtitles;
    private Stream[] stream;
    private Dvd dvd;
    private Pay pay;
    private Fee fee;
    private Show show;
    private User user;
    private Trial trial;
    private Ups ups;
    private Stream[] afterVideoStream;

    public Controller getController() { return controller; }
    public Video getVideo() { return video; }
    public Subtitle[] getSubtitles() { return subtitles; }
    public Stream[] getStream() { return stream; }
    public Dvd getDvd() { return dvd; }
    public Pay getPay() { return pay; }
    public Fee getFee() { return fee; }
    public Show getShow() { return show; }
    public User getUser() { return user; }
    public Trial getTrial() { return trial; }
    public Ups getUps() { return ups; }
    public Stream[] getAfterVideoStream() { return afterVideoStream; }
    public void setAfterVideoStream(Stream[] afterVideoStream) { this.afterVideoStream = afterVideoStream; }
}
