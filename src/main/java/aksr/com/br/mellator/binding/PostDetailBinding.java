/*
 * Binds a post detail screen whose root is a NestedScrollView. It holds a title, subtitle, body
 * text and body image, nine numbered slots each made of an ImageView, a RelativeLayout and a
 * TextView, and a LinearLayout for comments. Only bind is offered, so the caller inflates or
 * already holds the view tree and passes its root in. bind looks up all 32 children in a fixed
 * order and returns an instance only when every one exists; otherwise it throws with the resource
 * name of the first missing id. The root itself is not kept, so there is no getRoot.
 */
package aksr.com.br.mellator.binding;

import aksr.com.br.mellator.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

/**
 * Holds only view references; it creates no views and registers no listeners, so everything it
 * exposes belongs to the tree passed to bind.
 */
public final class PostDetailBinding {
   public final LinearLayout commentsContainer;
   /**
    * The nine image fields are filled in matching order: image1 comes from R.id.img1, image2 from
    * R.id.img2, and so on.
    */
   @NonNull
   public final ImageView image1;
   @NonNull
   public final ImageView image2;
   @NonNull
   public final ImageView image3;
   @NonNull
   public final ImageView image4;
   @NonNull
   public final ImageView image5;
   @NonNull
   public final ImageView image6;
   @NonNull
   public final ImageView image7;
   @NonNull
   public final ImageView image8;
   @NonNull
   public final ImageView image9;
   /**
    * The four post fields come from post_content, post_content_image, post_subtitle and
    * post_title, which are looked up after the comments container.
    */
   @NonNull
   public final TextView postContent;
   @NonNull
   public final ImageView postContentImage;
   @NonNull
   public final TextView postSubtitle;
   @NonNull
   public final TextView postTitle;
   /**
    * Each rlContainerN field holds the RelativeLayout with id rlContainerN; the numbering matches
    * the image and text fields, so rlContainer3 comes from R.id.rlContainer3 just as image3 comes
    * from R.id.img3.
    */
   @NonNull
   public final RelativeLayout rlContainer1;
   @NonNull
   public final RelativeLayout rlContainer2;
   @NonNull
   public final RelativeLayout rlContainer3;
   @NonNull
   public final RelativeLayout rlContainer4;
   @NonNull
   public final RelativeLayout rlContainer5;
   @NonNull
   public final RelativeLayout rlContainer6;
   @NonNull
   public final RelativeLayout rlContainer7;
   @NonNull
   public final RelativeLayout rlContainer8;
   @NonNull
   public final RelativeLayout rlContainer9;
   /**
    * txt1 to txt9 are the last children checked, so one of them is reported missing only when all
    * 23 earlier lookups succeeded.
    */
   @NonNull
   public final TextView txt1;
   @NonNull
   public final TextView txt2;
   @NonNull
   public final TextView txt3;
   @NonNull
   public final TextView txt4;
   @NonNull
   public final TextView txt5;
   @NonNull
   public final TextView txt6;
   @NonNull
   public final TextView txt7;
   @NonNull
   public final TextView txt8;
   @NonNull
   public final TextView txt9;

   /**
    * Expects rootView to be the NestedScrollView of the post detail layout; the method never
    * inflates anything and only searches the given subtree, which on Android includes the root
    * view itself.
    */
   @NonNull
   public static PostDetailBinding bind(@NonNull View rootView) {
      // id is updated before every lookup so that, when a lookup returns null, control drops out
      // of all the nested ifs to the throw with id still naming that child. Lookups run in the
      // order img1..img9, llContainer_comments, post_content, post_content_image, post_subtitle,
      // post_title, rlContainer1..9, txt1..9.
      int id = R.id.img1;
      // Each findViewById call takes its result type from the local variable; a child with a
      // matching id but a different class throws ClassCastException here rather than reaching the
      // missing-view message.
      ImageView image1 = rootView.findViewById(R.id.img1);
      if (image1 != null) {
         id = R.id.img2;
         ImageView image2 = rootView.findViewById(R.id.img2);
         if (image2 != null) {
            id = R.id.img3;
            ImageView image3 = rootView.findViewById(R.id.img3);
            if (image3 != null) {
               id = R.id.img4;
               ImageView image4 = rootView.findViewById(R.id.img4);
               if (image4 != null) {
                  // Image lookups stop at the first absent one; for example, with img1 to img4
                  // present and img5 absent, id is R.id.img5 when the chain exits.
                  id = R.id.img5;
                  ImageView image5 = rootView.findViewById(R.id.img5);
                  if (image5 != null) {
                     id = R.id.img6;
                     ImageView image6 = rootView.findViewById(R.id.img6);
                     if (image6 != null) {
                        id = R.id.img7;
                        ImageView image7 = rootView.findViewById(R.id.img7);
                        if (image7 != null) {
                           id = R.id.img8;
                           ImageView image8 = rootView.findViewById(R.id.img8);
                           if (image8 != null) {
                              id = R.id.img9;
                              ImageView image9 = rootView.findViewById(R.id.img9);
                              if (image9 != null) {
                                 // The comments container comes after the nine images and is the
                                 // only LinearLayout required; if img1 through img9 exist but
                                 // llContainer_comments is absent, id ends as
                                 // R.id.llContainer_comments and the exception names it.
                                 id = R.id.llContainer_comments;
                                 LinearLayout commentsContainer = rootView.findViewById(R.id.llContainer_comments);
                                 if (commentsContainer != null) {
                                    id = R.id.post_content;
                                    TextView postContent = rootView.findViewById(R.id.post_content);
                                    if (postContent != null) {
                                       id = R.id.post_content_image;
                                       ImageView postContentImage = rootView.findViewById(R.id.post_content_image);
                                       if (postContentImage != null) {
                                          id = R.id.post_subtitle;
                                          TextView postSubtitle = rootView.findViewById(R.id.post_subtitle);
                                          if (postSubtitle != null) {
                                             // post_title is the last of the four post views; when
                                             // two children are missing, for example post_subtitle
                                             // and rlContainer2, only post_subtitle is reported
                                             // because the chain stops at the first null.
                                             id = R.id.post_title;
                                             TextView postTitle = rootView.findViewById(R.id.post_title);
                                             if (postTitle != null) {
                                                // The nine containers are required even though bind
                                                // does nothing with them besides storing them in
                                                // rlContainer1..rlContainer9.
                                                id = R.id.rlContainer1;
                                                RelativeLayout rlContainer1 = rootView.findViewById(R.id.rlContainer1);
                                                if (rlContainer1 != null) {
                                                   id = R.id.rlContainer2;
                                                   RelativeLayout rlContainer2 = rootView.findViewById(R.id.rlContainer2);
                                                   if (rlContainer2 != null) {
                                                      id = R.id.rlContainer3;
                                                      RelativeLayout rlContainer3 = rootView.findViewById(R.id.rlContainer3);
                                                      if (rlContainer3 != null) {
                                                         id = R.id.rlContainer4;
                                                         RelativeLayout rlContainer4 = rootView.findViewById(R.id.rlContainer4);
                                                         if (rlContainer4 != null) {
                                                            id = R.id.rlContainer5;
                                                            RelativeLayout rlContainer5 = rootView.findViewById(R.id.rlContainer5);
                                                            if (rlContainer5 != null) {
                                                               id = R.id.rlContainer6;
                                                               RelativeLayout rlContainer6 = rootView.findViewById(R.id.rlContainer6);
                                                               if (rlContainer6 != null) {
                                                                  id = R.id.rlContainer7;
                                                                  RelativeLayout rlContainer7 = rootView.findViewById(R.id.rlContainer7);
                                                                  if (rlContainer7 != null) {
                                                                     id = R.id.rlContainer8;
                                                                     RelativeLayout rlContainer8 = rootView.findViewById(R.id.rlContainer8);
                                                                     if (rlContainer8 != null) {
                                                                        // A layout with rlContainer1 to rlContainer8 but no
                                                                        // rlContainer9 fails here after 22 successful
                                                                        // lookups, reporting R.id.rlContainer9.
                                                                        id = R.id.rlContainer9;
                                                                        RelativeLayout rlContainer9 = rootView.findViewById(R.id.rlContainer9);
                                                                        if (rlContainer9 != null) {
                                                                           // The text slots are checked last; a missing txt9 is
                                                                           // found only after 31 successful lookups.
                                                                           id = R.id.txt1;
                                                                           TextView txt1 = rootView.findViewById(R.id.txt1);
                                                                           if (txt1 != null) {
                                                                              id = R.id.txt2;
                                                                              TextView txt2 = rootView.findViewById(R.id.txt2);
                                                                              if (txt2 != null) {
                                                                                 id = R.id.txt3;
                                                                                 TextView txt3 = rootView.findViewById(R.id.txt3);
                                                                                 if (txt3 != null) {
                                                                                    id = R.id.txt4;
                                                                                    TextView txt4 = rootView.findViewById(R.id.txt4);
                                                                                    if (txt4 != null) {
                                                                                       id = R.id.txt5;
                                                                                       TextView txt5 = rootView.findViewById(R.id.txt5);
                                                                                       if (txt5 != null) {
                                                                                          id = R.id.txt6;
                                                                                          TextView txt6 = rootView.findViewById(R.id.txt6);
                                                                                          if (txt6 != null) {
                                                                                             id = R.id.txt7;
                                                                                             TextView txt7 = rootView.findViewById(R.id.txt7);
                                                                                             if (txt7 != null) {
                                                                                                id = R.id.txt8;
                                                                                                TextView txt8 = rootView.findViewById(R.id.txt8);
                                                                                                if (txt8 != null) {
                                                                                                   // txt9 is the final check; once it passes, no child
                                                                                                   // can be missing.
                                                                                                   id = R.id.txt9;
                                                                                                   TextView txt9 = rootView.findViewById(R.id.txt9);
                                                                                                   if (txt9 != null) {
                                                                                                      // Reached only when all 32 lookups succeeded; the
                                                                                                      // root is cast to NestedScrollView, which throws
                                                                                                      // ClassCastException for any other root class even
                                                                                                      // though every child was found.
                                                                                                      return new PostDetailBinding((NestedScrollView)rootView, image1, image2, image3, image4, image5, image6, image7, image8, image9, commentsContainer, postContent, postContentImage, postSubtitle, postTitle, rlContainer1, rlContainer2, rlContainer3, rlContainer4, rlContainer5, rlContainer6, rlContainer7, rlContainer8, rlContainer9, txt1, txt2, txt3, txt4, txt5, txt6, txt7, txt8, txt9);
                                                                                                   }
                                                                                                }
                                                                                             }
                                                                                          }
                                                                                       }
                                                                                    }
                                                                                 }
                                                                              }
                                                                           }
                                                                        }
                                                                     }
                                                                  }
                                                               }
                                                            }
                                                         }
                                                      }
                                                   }
                                                }
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Reached through whichever if failed first; getResourceName turns id into its
      // package:type/entry name, and throws Resources.NotFoundException if the id is not a known
      // resource.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   /**
    * Receives the root and the 32 children in lookup order; the root parameter is not assigned to
    * any field, while each child goes into the field of the same name.
    */
   private PostDetailBinding(@NonNull NestedScrollView rootView, @NonNull ImageView image1, @NonNull ImageView image2, @NonNull ImageView image3, @NonNull ImageView image4, @NonNull ImageView image5, @NonNull ImageView image6, @NonNull ImageView image7, @NonNull ImageView image8, @NonNull ImageView image9, @NonNull LinearLayout commentsContainer, @NonNull TextView postContent, @NonNull ImageView postContentImage, @NonNull TextView postSubtitle, @NonNull TextView postTitle, @NonNull RelativeLayout rlContainer1, @NonNull RelativeLayout rlContainer2, @NonNull RelativeLayout rlContainer3, @NonNull RelativeLayout rlContainer4, @NonNull RelativeLayout rlContainer5, @NonNull RelativeLayout rlContainer6, @NonNull RelativeLayout rlContainer7, @NonNull RelativeLayout rlContainer8, @NonNull RelativeLayout rlContainer9, @NonNull TextView txt1, @NonNull TextView txt2, @NonNull TextView txt3, @NonNull TextView txt4, @NonNull TextView txt5, @NonNull TextView txt6, @NonNull TextView txt7, @NonNull TextView txt8, @NonNull TextView txt9) {
      // Fields are assigned in parameter order and each is final; because the nine images, nine
      // containers and nine texts share their types, swapping two arguments at the call site would
      // still compile and bind the wrong slot.
      this.image1 = image1;
      this.image2 = image2;
      this.image3 = image3;
      this.image4 = image4;
      this.image5 = image5;
      this.image6 = image6;
      this.image7 = image7;
      this.image8 = image8;
      this.image9 = image9;
      this.commentsContainer = commentsContainer;
      this.postContent = postContent;
      this.postContentImage = postContentImage;
      this.postSubtitle = postSubtitle;
      this.postTitle = postTitle;
      this.rlContainer1 = rlContainer1;
      this.rlContainer2 = rlContainer2;
      this.rlContainer3 = rlContainer3;
      this.rlContainer4 = rlContainer4;
      this.rlContainer5 = rlContainer5;
      this.rlContainer6 = rlContainer6;
      this.rlContainer7 = rlContainer7;
      this.rlContainer8 = rlContainer8;
      this.rlContainer9 = rlContainer9;
      this.txt1 = txt1;
      this.txt2 = txt2;
      this.txt3 = txt3;
      this.txt4 = txt4;
      this.txt5 = txt5;
      this.txt6 = txt6;
      this.txt7 = txt7;
      this.txt8 = txt8;
      this.txt9 = txt9;
   }
}
