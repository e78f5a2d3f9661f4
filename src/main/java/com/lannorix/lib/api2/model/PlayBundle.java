/*
 * Groups what one playback request returns: the episode detail, its chapter data as ProgramInfo
 * and a recommended Track. The three fields are independent, and each stays null until set.
 */
package com.lannorix.lib.api2.model;

/**
 * 获取歌曲捆绑的对象
 */
public final class PlayBundle {
    /** 单集详情 */
    private Album episode;
    /** 章节数据 */
    private ProgramInfo chapter;
    /** 推荐 */
    private Track recommendation;


    public final ProgramInfo getChapter() {
        return chapter;
    }

    public final void setChapter(ProgramInfo chapter) {
        this.chapter = chapter;
    }

    public final Album getEpisode() {
        return episode;
    }

    public final void setEpisode(Album episode) {
        this.episode = episode;
    }

    public final Track getRecommendation() {
        return recommendation;
    }

    public final void setRecommendation(Track recommendation) {
        this.recommendation = recommendation;
    }
}
