/*
 * Maps each game asset to the string it is looked up by. Each nested enum carries one string in
 * its public name field, set once by its private constructor. AssetController queues every
 * constant of the path enums (Textures, Sounds, Fonts, ParticleEffects, Atlases) for loading, then
 * fetches loaded assets by passing these strings back to the asset manager. UiTags values are not
 * file paths but region names looked up inside a loaded texture atlas.
 */
package com.dalmevan.magneticflyer;

public abstract class Resources {

    /**
     * Region names inside an atlas. AssetController passes name to createSprite, so each string
     * has to match a region in the atlas it is paired with.
     */
    public enum UiTags {

        zipper                  ("zipper"),
        magnetic                ("mag"),
        gun                     ("gun"),
        bulet                   ("bulet"),
        frize                   ("frize"),

        point                   ("point"),
        life                    ("life"),
        box                     ("box"),
        ship                    ("ship"),

        score                   ("score"),
        scorePress              ("score_press"),
        achive                  ("achive"),
        achivePress             ("achive_press"),
        play                    ("play"),
        playPress               ("play_press"),
        sound                   ("sound"),
        sound_press             ("sound_press"),
        help                    ("help"),
        help_press              ("help_press"),
        sound_disable           ("sound_disable"),
        sound_disable_press     ("sound_disable_press"),

        help1                   ("help1"),
        help2                   ("help2"),
        help3                   ("help3"),
        help4                   ("help4");

        /**
         * The lookup string can differ from the constant, e.g. magnetic maps to mag and scorePress
         * to score_press. Code must read this field, not the enum's name().
         */
        public final String name;

        private UiTags(String name){
            this.name = name;
        }
    };

    /**
     * Particle effect file paths, relative to the internal file root that AssetController resolves
     * against. ParticleActor copies each loaded effect before use.
     */
    public enum ParticleEffects {
        dr                      ("data/dr.p"),
        p                       ("data/p.p"),
        fire                    ("data/fire.p"),
        shot                    ("data/shot.p"),
        right_p                 ("data/right_p.p"),
        left_p                  ("data/left_p.p");

        public final String name;

        private ParticleEffects(String name){
            this.name = name;
        }
    };

    /**
     * Atlas files. Each is loaded whole, and a new sprite is cut from it by region name on each
     * get call.
     */
    public enum Atlases {
        ui_mf                   ("data/texture/ui_mf.atlas"),
        colors                  ("data/texture/color.atlas");

        public final String name;

        private Atlases(String name){
            this.name = name;
        }
    };

    public enum Fonts {
        fnt32                   ("data/32.fnt");

        public final String name;

        private Fonts(String name){
            this.name = name;
        }
    };

    /**
     * Sound file paths. Callers refer to sounds only by constant, so a file can be swapped by
     * changing just this mapping.
     */
    public enum Sounds {
        crack                   ("data/sound/7.wav"),
        take                    ("data/sound/4.wav"),
        fire                    ("data/sound/102.wav"),
        spark                   ("data/sound/101.wav"),
        hit                     ("data/sound/3.wav"),
        laser                   ("data/sound/2.wav"),
        shot                    ("data/sound/1.wav");

        public final String name;

        private Sounds(String name){
            this.name = name;
        }
    };

    /**
     * Standalone image files, loaded as Texture outside the atlases.
     */
    public enum Textures
    {
        bg                      ("data/texture/bg.png"),
        trash                   ("data/texture/trash.png");

        public final String name;

        private Textures(String name){
            this.name = name;
        }
    };

}
